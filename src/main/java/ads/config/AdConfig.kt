/*
 * Bundles an ad unit identifier with the style whose binders render that ad.
 */
package ads.config

class AdConfig(
        var uAdid: UAdid,
        var style: AdStyle
)
