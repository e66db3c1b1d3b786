/*
 * Shows the help screen: a toolbar, a list of Help entries in a MultiTypeAdapter, and a tappable
 * QQ line. Once its view exists, it asks the presenter given through setPresenter to load data,
 * and the presenter pushes the results back through showListHelp and showQQ.
 */
package com.dalmetix.wool.ui.setting.help

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.ext.showToast
import com.dalmetix.wool.model.Help
import com.dalmetix.wool.ui.binder.HelpItemViewBinder
import kotlinx.android.synthetic.main.fragment_help.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 帮助
 */
class HelpFragment : BaseFragment(),HelpContract.View {


    private var mPresenter: HelpContract.Presenter? = null

    private var mAdapter: MultiTypeAdapter? = null
    /**
     * The adapter holds this same list, so showListHelp refills it in place instead of swapping in
     * a new one.
     */
    private val items = Items()

    companion object {
        fun newInstance(): HelpFragment {
            return HelpFragment()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()

        setToolbarTitle("帮助反馈")

        mAdapter = MultiTypeAdapter()
        mAdapter?.register(Help::class.java, HelpItemViewBinder())
        mAdapter?.items = items
        recycler_view?.layoutManager = LinearLayoutManager(activity)
        recycler_view?.adapter = mAdapter

        // Loading starts only if isFragmentActive passes, and the presenter must already be set by
        // this point or nothing is fetched.
        if (isActive()) {
            mPresenter?.start()
            mPresenter?.fetchHelpInfo(activity!!)
        }


    }

    override fun showListHelp(helps: List<Help>) {
        this.items.clear()
        items.addAll(helps)
        // A full refresh is used, since the whole list is replaced.
        mAdapter?.notifyDataSetChanged()
    }


    override fun showQQ(qq: String,key:String?) {
        // The QQ number is inserted into the fmt_help_qq string resource.
        qq_text.text = this.resources.getString(R.string.fmt_help_qq, qq)

        qq_text.setOnClickListener {
            if (isActive()) {
                // A missing presenter and a false result from jumpToQQ both end in the toast
                // saying QQ is not installed or the installed version is not supported.
                if(null == mPresenter || !mPresenter!!.jumpToQQ(activity!!,key)){
                    showToast("未安装手Q或安装的版本不支持")
                }
            }
        }
    }

    override fun showLoadingView() {

    }

    override fun setPresenter(presenter: HelpContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun isActive(): Boolean {
        return isFragmentActive(this)
    }



    override fun loadingComplete(success: Boolean) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
