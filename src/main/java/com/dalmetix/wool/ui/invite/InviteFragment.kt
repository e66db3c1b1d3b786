/*
 * Shows an invite screen as a two-page pager, a rule page and an invited-users page, and renders
 * whatever an InviteContract.Presenter pushes into it through the View callbacks. onViewCreated
 * wires the pager, the tab buttons and two MultiTypeAdapters over the shared invitedItems and
 * userItems lists, then asks the presenter to load while the fragment is active. Page changes go
 * to the presenter, which calls back to restyle the tabs, and its data callbacks fill the rule,
 * the avatar grid, the list and the title. For sharing, showInviteShareInvisibleLayout fills
 * in_share_layout, and once the avatar loads that layout is captured into a local file and into
 * the image the two share buttons send.
 */
package com.dalmetix.wool.ui.invite

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ethanhua.skeleton.Skeleton
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.dalmetix.wool.R
import com.dalmetix.wool.adapter.InvitePagerAdapter
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.util.BitmapUtils
import com.dalmetix.wool.util.FileUtil
import com.dalmetix.wool.model.InviteRule
import com.dalmetix.wool.model.InviteUser
import com.dalmetix.wool.model.MessageEvent
import com.dalmetix.wool.ui.binder.InviteUserGridViewBinder
import com.dalmetix.wool.ui.binder.InviteUserViewBinder
import com.dalmetix.wool.widget.dialog.InputInviteDialog
import com.dalmetix.wool.widget.dialog.InviteShareDialog
import com.dalmetix.wool.widget.view.CircleImageView
import com.dalmetix.wool.widget.view.EmptyRecyclerView
import kotlinx.android.synthetic.main.fragment_invite.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class InviteFragment : BaseFragment(), InviteContract.View {
    /**
     * Set only through setPresenter. Every use goes through a safe call, so without a presenter
     * the load and page-selection calls are skipped.
     */
    private var mPresenter: InviteContract.Presenter? = null

    private var pagerAdapter: InvitePagerAdapter? = null

    // tab page 1: the invite rule
    private var inviteView1: View? = null
    // tab page 2: the invited users
    private var inviteView2: View? = null

    /**
     * The list adapter shows every InviteUser in invitedItems, while the grid adapter below shows
     * exactly maxCount avatar URL strings from userItems.
     */
    private var mInvitedUserListAdapter: MultiTypeAdapter? = null
    private var mInvitedUserGridAdapter: MultiTypeAdapter? = null

    /**
     * Pages handed to InvitePagerAdapter, where a page's position in this list is its page index.
     */
    private val views = ArrayList<View>()
    private val invitedItems: Items = Items()
    private val userItems: Items = Items()

    /**
     * Kept as a field so showInviteShareImageSuccess can attach a click listener to the grid cells
     * after the grid adapter is already built.
     */
    private val inviteUserGridViewBinder = InviteUserGridViewBinder()

    /**
     * Captures in_share_layout as a bitmap, saves it through FileUtil as wool_<code>.jpg, then
     * recycles it, so that bitmap must not be used after this call.
     */
    private fun generateLocalShareImage(inviteCode: String) {
        val bitmap = BitmapUtils.getBitmapFromView(in_share_layout)
        FileUtil.saveBitmapToLocal(this, bitmap, "wool_$inviteCode.jpg")
        bitmap?.recycle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_invite, container, false)
        // Page views are inflated with no parent and attached later by the pager adapter. They
        // stay in fields so later callbacks can look up their children.
        inviteView1 = LayoutInflater.from(activity).inflate(R.layout.view_invite_rule, null)
        inviteView2 = LayoutInflater.from(activity).inflate(R.layout.view_invite_users, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle("邀请好友")

        initToolbar()

        // The order of the list sets the page indexes. Index 0 is the rule page and 1 is the user
        // list, which matches the tab clicks below. A recreated view replaces the old pages.
        views.clear()
        inviteView1?.let { views.add(it) }
        inviteView2?.let { views.add(it) }

        pagerAdapter = InvitePagerAdapter(views)
        pager.adapter = pagerAdapter
        pager.currentItem = 0
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Both swipes and tab clicks end here, and the presenter decides which tab style to
            // apply.
            override fun onPageSelected(position: Int) {
                mPresenter?.onPageSelected(position)
            }
        })

        invite_friends_tab.setOnClickListener({
            pager?.setCurrentItem(0, true)
        })

        mine_friends_tab?.setOnClickListener({
            pager?.setCurrentItem(1, true)
        })

        mInvitedUserListAdapter = MultiTypeAdapter()
        mInvitedUserListAdapter?.register(InviteUser::class.java, InviteUserViewBinder())
        mInvitedUserListAdapter?.setItems(invitedItems)

        // The user list uses a vertical linear layout, and the EmptyRecyclerView is given an
        // empty-state drawable and text.
        inviteView2?.findViewById<EmptyRecyclerView>(R.id.invite_user_recycler_view)?.layoutManager = LinearLayoutManager(activity)
        inviteView2?.findViewById<EmptyRecyclerView>(R.id.invite_user_recycler_view)?.adapter = mInvitedUserListAdapter
        inviteView2?.findViewById<EmptyRecyclerView>(R.id.invite_user_recycler_view)?.setEmptyView(R.drawable.home_invitation_not, "还没有好友哦~")

        mInvitedUserGridAdapter = MultiTypeAdapter()
        mInvitedUserGridAdapter?.register(String::class.java, inviteUserGridViewBinder)
        mInvitedUserGridAdapter?.setItems(userItems)

        // Five columns, so a maxCount of 10 fills two rows.
        inviteView1?.findViewById<RecyclerView>(R.id.invite_icon_recycler_view)?.layoutManager = GridLayoutManager(activity, 5)
        inviteView1?.findViewById<RecyclerView>(R.id.invite_icon_recycler_view)?.adapter = mInvitedUserGridAdapter

        // Loading starts only while the fragment is active, and activity!! asserts that the
        // fragment is attached.
        if (isActive()) {
            mPresenter?.loadData()
            mPresenter?.bindContext(activity!!)
        }
    }

    override fun showLoadingView() {
        // The skeleton covers the pager with a placeholder layout and is stored through
        // showSkeleton so that loadingComplete can find it.
        showSkeleton(Skeleton.bind(pager).load(R.layout.view_invite_rule_skeleton).shimmer(false).show())
    }

    /**
     * Hides the skeleton on both success and failure. If no skeleton is stored, the safe call
     * skips the hide.
     */
    override fun loadingComplete(success: Boolean) {
        val skeleton = getSkeleton()
        skeleton?.hide()
    }

    override fun onResume() {
        super.onResume()

        // The share buttons disable themselves when clicked, so this makes them clickable again
        // each time the fragment resumes.
        wechatfriends_share_layout.isClickable = true
        wechat_share_layout.isClickable = true
    }

    /**
     * Captures in_share_layout once and builds the shared image plus a 120x180 thumbnail, both
     * using SCALE compression. Both buttons send this same weChat image, so later changes to the
     * layout are not shared until bottomShare runs again.
     */
    fun bottomShare() {
        val bitmap = BitmapUtils.getBitmapFromView(in_share_layout)

        val weChat = UMImage(activity, bitmap)
        weChat.compressStyle = UMImage.CompressStyle.SCALE
        val thumbWeChat = UMImage(activity, ThumbnailUtils.extractThumbnail(bitmap, 120, 180))
        thumbWeChat.compressStyle = UMImage.CompressStyle.SCALE
        weChat.setThumb(thumbWeChat)

        //微信好友
        wechat_share_layout?.setOnClickListener {
            // Stays disabled until onResume, so repeated taps do not start several shares.
            wechat_share_layout.isClickable = false
            ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(weChat).share()
        }

        // 微信朋友圈
        wechatfriends_share_layout?.setOnClickListener {
            wechatfriends_share_layout.isClickable = false
            ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(weChat).share()
        }
    }

    /**
     * Scans every installed package and compares names ignoring case. It returns false when none
     * matches.
     */
    fun isAppInstalled(name: String): Boolean {
        val pckMan = activity!!.packageManager
        val packages = pckMan.getInstalledPackages(0)
        for (pi in packages) {
            if (pi.packageName.equals(name, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * Builds exactly maxCount grid cells: cell i holds the i-th avatar, or an empty string when
     * there are fewer users. For 3 users and maxCount 5 the cells are a0, a1, a2, "", "" and the
     * title reads 3/5. With 7 users only the first 5 avatars appear and the title is capped at
     * 5/5, while the list still shows all 7.
     */
    override fun showInvitedListInfoAndMaxCount(inviteUsers: List<InviteUser>, maxCount: Int) {
        val icons = ArrayList<String?>(maxCount)
        val count = inviteUsers.size
        for (i in 0 until maxCount) {
            if (i < count) {
                icons.add(i, inviteUsers[i].avatar)
            } else {
                icons.add(i, "")
            }
        }

        if (count < maxCount) {
            inviteView1?.findViewById<TextView>(R.id.invite_title)?.text = "已邀请 " + count + "/" + maxCount + "位"
        } else {
            inviteView1?.findViewById<TextView>(R.id.invite_title)?.text = "已邀请 " + maxCount + "/" + maxCount + "位"
        }

        // The lists are cleared and refilled in place because the adapters hold these same Items
        // instances from onViewCreated.
        invitedItems.clear()
        invitedItems.addAll(inviteUsers)
        mInvitedUserListAdapter?.notifyDataSetChanged()

        userItems.clear()
        userItems.addAll(icons)
        mInvitedUserGridAdapter?.notifyDataSetChanged()
    }

    override fun showInviteRule(inviteRule: InviteRule) {
        inviteView1?.findViewById<TextView>(R.id.rule_title)?.text = inviteRule.title
        // A null or empty image URL falls back to a bundled drawable. Otherwise Glide loads the
        // URL as a bitmap into the same view.
        if (TextUtils.isEmpty(inviteRule.img)) {
            inviteView1?.findViewById<ImageView>(R.id.rule_image)?.setImageResource(R.drawable.home_invitation_form)
        } else if (inviteView1?.findViewById<ImageView>(R.id.rule_image) != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(inviteRule.img)
                    .into(inviteView1?.findViewById<ImageView>(R.id.rule_image)!!)
        }
        inviteView1?.findViewById<TextView>(R.id.rule_desc)?.text = inviteRule.desc
    }

    /**
     * Loads the share image and only then enables the two ways to open the share dialog: tapping
     * the image and tapping a grid cell.
     */
    override fun showInviteShareImageSuccess(imageUrl: String?) {
        if (inviteView1?.findViewById<CircleImageView>(R.id.invite_share_image) != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .into(inviteView1?.findViewById<CircleImageView>(R.id.invite_share_image)!!)
            inviteView1?.findViewById<CircleImageView>(R.id.invite_share_image)!!.setOnClickListener({
                // Any dialog already shown under this tag is dismissed first, so only one share
                // dialog stays open. The new dialog gets a fresh capture of in_share_layout.
                val dialogFragment = childFragmentManager.findFragmentByTag("invite_share:dialog") as InviteShareDialog?
                dialogFragment?.dismissAllowingStateLoss()

                InviteShareDialog().apply {
                    setBitmap(BitmapUtils.getBitmapFromView(this@InviteFragment.in_share_layout))
                }.show(childFragmentManager, "invite_share:dialog")
            })

            inviteUserGridViewBinder.setClickListener(object : InviteUserGridViewBinder.ClickListener {
                override fun onClick() {
                    val dialogFragment = childFragmentManager.findFragmentByTag("invite_share:dialog") as InviteShareDialog?
                    dialogFragment?.dismissAllowingStateLoss()

                    InviteShareDialog().apply {
                        setBitmap(BitmapUtils.getBitmapFromView(this@InviteFragment.in_share_layout))
                    }.show(childFragmentManager, "invite_share:dialog")
                }
            })
        }
    }

    /**
     * Shows or hides the invite-code entry row. Tapping it replaces any open InputInviteDialog
     * with a new one.
     */
    override fun showEditInviteCode(shown: Boolean) {
        inviteView1?.findViewById<ConstraintLayout>(R.id.input_invite_code_layout)?.visibility = if (shown) View.VISIBLE else View.GONE
        inviteView1?.findViewById<ConstraintLayout>(R.id.input_invite_code_layout)?.setOnClickListener({
            val dialogFragment = childFragmentManager.findFragmentByTag("invite_dialog") as InputInviteDialog?
            dialogFragment?.dismissAllowingStateLoss()

            InputInviteDialog().show(childFragmentManager, "invite_dialog")
        })
    }

    /**
     * The selected tab gets white text on its selected drawable, and the other tab gets
     * primary-colored text on a transparent background. showSelectedMineFriendsTab applies the
     * same styling the other way round.
     */
    override fun showSelectedInvitedFriendsTab() {
        invite_friends_tab?.setTextColor(resources.getColor(android.R.color.white))
        invite_friends_tab?.setBackgroundResource(R.drawable.btn_invite_tab1_selected)

        mine_friends_tab?.setTextColor(resources.getColor(R.color.colorPrimary))
        mine_friends_tab?.setBackgroundResource(android.R.color.transparent)
    }

    override fun showSelectedMineFriendsTab() {
        invite_friends_tab?.setTextColor(resources.getColor(R.color.colorPrimary))
        invite_friends_tab?.setBackgroundResource(android.R.color.transparent)

        mine_friends_tab?.setTextColor(resources.getColor(android.R.color.white))
        mine_friends_tab?.setBackgroundResource(R.drawable.btn_invite_tab2_selected)
    }

    /**
     * Fills in_share_layout with the avatar and the formatted invite code. Only a successful
     * avatar load goes on to save the share image and set up the share buttons. On failure neither
     * happens.
     */
    override fun showInviteShareInvisibleLayout(inviteCode: String, avatar: String) {
        Glide.with(this).asBitmap().load(avatar).listener(object : RequestListener<Bitmap> {
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // Let the avatar render before the share layout is captured
                Handler().postDelayed({
                    generateLocalShareImage(inviteCode)
                    bottomShare()
                }, 500)

                // Returning false lets Glide still put the bitmap into the avatar view.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                return false;
            }

        }).into(in_share_layout.findViewById<CircleImageView>(R.id.avatar))

        in_share_layout.findViewById<TextView>(R.id.share_my_code).text = resources.getString(R.string.fmt_str_invite_code, inviteCode)
    }

    override fun setPresenter(presenter: InviteContract.Presenter) {
        mPresenter = presenter
    }

    override fun isActive(): Boolean = isFragmentActive(this)

    override fun showInviteInfoFailed(errorMsg: String?) {
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)

        // A change of wool hides the invite code entry, but only while the fragment is active.
        if (event.type == MessageEvent.TYPE_HOME_POINTS_CHANGE && isActive()) {
            showEditInviteCode(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Creates the fragment with no arguments. The presenter is attached separately through
         * setPresenter.
         */
        fun newInstance(): InviteFragment = InviteFragment()
    }
}
