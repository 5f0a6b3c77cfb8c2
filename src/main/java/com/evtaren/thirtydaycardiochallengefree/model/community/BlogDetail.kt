/*
 * Flat Serializable blog post record; id defaults to 0 and every other field is text defaulting to
 * empty.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import java.io.Serializable

class BlogDetail : Serializable {
    var id = 0
    var slug = ""
    var title = ""
    var createdAt = ""
    var description = ""
    /**
     * userId and user_id are separate properties, and nothing here keeps them in sync.
     */
    var userId = ""
    var category = ""
    var imgUrl = ""
    var name = ""
    var body_html  = ""
    var blog_id = ""
    var author = ""
    var user_id = ""
    var published_at = ""
    var updated_at = ""
    var summary_html = ""
    var template_suffix = ""
    var handle = ""
    var tags = ""
    var admin_graphql_api_id = ""
}
