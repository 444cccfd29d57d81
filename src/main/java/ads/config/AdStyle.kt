/*
 * Supplies the three view binders used to render native ads: standard, Facebook and media.
 */
package ads.config

import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MediaViewBinder
import com.mopub.nativeads.ViewBinder

interface AdStyle {
    fun getViewBinder(): ViewBinder
    fun getFacebookBinder(): FacebookAdRenderer.FacebookViewBinder
    fun getMediaBinder(): MediaViewBinder
}
