/*
 * A Parse object for the "Wallpaper" class that reads url and title from its fields. Its companion
 * builds the queries. Paged queries keep device types 0 and 1 and return cached results before
 * network ones.
 */
package ph.com.galneto.model

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery

@ParseClassName("Wallpaper")
class Wallpaper : ParseObject() {

    private val urlKey = "url"
    private val titleKey = "title"
    private val deviceTypeKey = "forDeviceType"

    val url: String?
        get() = getString(urlKey)

    val title: String?
        get() = getString(titleKey)

    companion object QueryFactory {
        fun createQuery() : ParseQuery<Wallpaper> {
           return  ParseQuery.getQuery("Wallpaper")
        }

        fun createPagedQuery(limit: Int, page: Int) : ParseQuery<Wallpaper> {
            val query = createQuery()
            query.whereContainedIn("forDeviceType", listOf(0, 1))
            query.setLimit(limit)
            // With a limit of 10, page 3 skips the first 30 rows.
            query.setSkip(page * limit)
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK)
            return query
        }
    }
}
