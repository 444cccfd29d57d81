/*
 * Holds an ad unit id with an on/off flag that starts out disabled.
 */
package ads.config

class UAdid(var id: String) {
    var enabled: Boolean = false
}
