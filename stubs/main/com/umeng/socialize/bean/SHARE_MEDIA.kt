// Stand-in for the sign-in/sharing SDK's platform list (not the app's own code).
package com.umeng.socialize.bean

enum class SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
