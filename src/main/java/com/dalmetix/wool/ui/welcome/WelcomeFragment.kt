/*
 * Runs the welcome screen: it asks for runtime permissions, has the presenter check the app, may
 * show an upgrade dialog, then loads a splash ad before asking the presenter to check login.
 * Control goes from the permission grant to fetchAppCheck, to showCheckCompleteSuccess or
 * showCheckCompleteFailed, then to fetchSplashAD, whose listener calls gotoNext. The setting from
 * the check is kept in updateInfo and passed to checkLogin at the end. gotoNext, onPause and
 * onResume share canJump so that leaving the splash waits for the fragment to be resumed.
 */
package com.dalmetix.wool.ui.welcome

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.util.Log
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.ext.showToast
import com.dalmetix.wool.model.Setting
import com.dalmetix.wool.widget.dialog.UpgradeDialog
import kotlinx.android.synthetic.main.fragment_welcome.*

class WelcomeFragment: BaseFragment(), WelcomeContract.View {

    /* loading Splash AD */
    private var splashAD: SplashAD? = null
    // Result of the app check, kept until checkLogin; stays null when the check delivered no
    // setting or failed before one arrived.
    private var updateInfo: Setting? = null
    /**
     * 记录拉取广告的时间
     * */
    private var fetchSplashADTime: Long = 0L
    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转
     * */
    private var canJump: Boolean = false
    /**
     * 跳过按钮显示的文字
     * */
    private val skipText = "点击跳过 %d"


    /**
     * 未拉取到广告时，若拉取耗时小于该时间，就延迟剩余的时间再跳转；
     * 否则就立即跳转
     * */
    private val minSplashTimeWhenNoAD = 3000
    // Bound to the main looper so the delayed jump posted from onNoAD runs on the UI thread.
    private val handler = Handler(Looper.getMainLooper())

    // Every call goes through presenter?., so nothing reaches the presenter until setPresenter has
    // run.
    private var presenter: WelcomeContract.Presenter? = null

    override fun setPresenter(presenter: WelcomeContract.Presenter) {
        this.presenter = presenter
    }

    override fun isActive() = isFragmentActive(this)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
       inflater.inflate(R.layout.fragment_welcome, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The permission request starts the whole chain, so each new view runs the check and
        // splash again.
        fetchPermission()
    }

    private fun fetchPermission() {
        if (isActive()) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                    .onGranted(object : Action<List<String>> {
                        override fun onAction(data: List<String>) {
                            if (isActive()) {
                                // The isActive check just above guards this non-null assertion on
                                // activity.
                                presenter?.fetchAppCheck(activity!!)
                            }
                        }
                    })
                    .onDenied(object : Action<List<String>> {
                        // The dialog cannot be cancelled. One button finishes the activity and the
                        // other requests the same three permissions again, so the user stays here
                        // until they grant them or quit.
                        override fun onAction(data: List<String>) {
                            AlertDialog.Builder(activity!!)
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setTitle("提示")
                                    .setMessage("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。")
                                    .setCancelable(false)
                                    .setPositiveButton("退出", DialogInterface.OnClickListener { _, _ ->
                                        activity?.finish()
                                    })
                                    .setNegativeButton("权限", DialogInterface.OnClickListener { dialog, _ ->
                                        fetchPermission()
                                    })
                                    .show()
                        }
                    })
                    .start()
        }
    }

    override fun showLoadingView() {
    }

    override fun loadingComplete(success: Boolean) {

    }

    private fun showUpdateDialog(setting: Setting, isForce: Boolean) {
        // Dismisses any earlier upgrade dialog with the same tag, so repeated checks do not stack
        // dialogs.
        val fragment = childFragmentManager.findFragmentByTag("upgrade_dialog") as UpgradeDialog?
        fragment?.dismissAllowingStateLoss()
        UpgradeDialog().also {
            it.setSetting(setting)
            // Cancelling the dialog is the only path from here to the splash ad.
            it.setOnCancelListener(object : DialogInterface.OnCancelListener{
                override fun onCancel(dialog: DialogInterface?) {
                    startSplash()
                }

            })
        }.show(childFragmentManager, "upgrade_dialog")
    }

    private fun startSplash() {
        fetchSplashAD()
    }

    override fun showCheckCompleteSuccess(setting: Setting?) {
        updateInfo = setting
        // For example, update=1 shows the dialog and the splash waits for its cancel; update=0
        // goes straight to the splash; a null setting takes the failure path with a toast.
        if (setting != null && setting.update == 1) {
            val isForce = setting.force == 1
            showUpdateDialog(setting, isForce)
            return
        }
        if (setting != null) {
            startSplash()
        } else {
            showCheckCompleteFailed("服务器连接异常")
        }
    }

    override fun showCheckCompleteFailed(errorMsg: String?) {
        if (errorMsg != null) {
            showToast(errorMsg)
        }
        // A failed check still shows the splash, so the flow never stops here; updateInfo is left
        // unchanged.
        fetchSplashAD()
    }

    private fun fetchSplashAD() {
        // Stored before the ad is created so onNoAD can measure how long the fetch took.
        fetchSplashADTime = System.currentTimeMillis()
        splashAD = SplashAD(activity, splash_ad_layout,
                skip_view, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", object :SplashADListener {
            override fun onADDismissed() {
                Log.d("WelcomeFragment", "onADDismissed")
                // Uses a safe call because the view may already be gone when the ad closes.
                skip_view?.visibility = View.GONE
                gotoNext()
            }

            override fun onADPresent() {
                skip_view.visibility = View.VISIBLE
            }

            override fun onNoAD(error: AdError?) {
                Log.d("WelcomeFragment", "[onNoAD]$error")
                val alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime//从拉取广告到返回结果的耗时
                // For example, no ad after 1200 ms waits another 1800 ms, while no ad after 3500
                // ms jumps at once; exactly 3000 ms gives 0.
                val shouldDelayMills = if (alreadyDelayMills > minSplashTimeWhenNoAD) 0L else minSplashTimeWhenNoAD - alreadyDelayMills//为防止加载广告速度太快而体验不佳，不足最短时间时延迟跳转
                skip_view?.visibility = View.GONE

                handler.postDelayed(object : Runnable{
                    override fun run() {
                        gotoNext()
                    }

                }, shouldDelayMills)
            }

            override fun onADClicked() {}

            override fun onADExposure() {

            }

            override fun onADTick(millisUntilFinished: Long)
                    = skip_view.let{
                        // Rounds the remaining time to the nearest second, so 2400 ms shows 2 and
                        // 2600 ms shows 3.
                        it.text = String.format(skipText, (Math.round(millisUntilFinished / 1000f)))
                    }
        }, 0)
    }


    // Moves on only on the second call while resumed. The first call (ad dismissed or no ad) just
    // sets canJump. If the fragment was paused, onPause reset the flag, so this call only re-arms
    // it and onResume finishes the jump. updateInfo is null when the app check failed.
    private fun gotoNext() {
        if (canJump) {
            if (isActive()) {
                presenter?.checkLogin(activity!!, updateInfo)
            }
        } else {
            canJump = true
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag here means a jump that arrives while paused only arms canJump, and the
        // move happens on resume.
        canJump = false
    }




    override fun onResume() {
        super.onResume();
        // A jump that arrived while paused set canJump, so it is finished here.
        if (canJump) {
            gotoNext();
        }
        // After resuming, the next gotoNext from the ad listener moves on immediately.
        canJump = true;
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        fun newInstance(): WelcomeFragment {
            return WelcomeFragment()
        }
    }
}
