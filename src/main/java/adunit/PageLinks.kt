package adunit

/**
 * The pages an ad's app links to (its permissions, privacy policy and introduction): texts.lookup
 * is the ad's own lookup (the SDK's ad item), which answers each page's address by its code.
 */
class PageLinks(lookup: Any) {
    val texts = Texts(lookup)

    class Texts(val lookup: Any)
}
