/*
 * Uses the UMeng WeChat callback activity unchanged as this package's WeChat entry activity.
 */
package com.dalmetix.wool.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
