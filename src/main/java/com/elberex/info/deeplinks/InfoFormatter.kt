/*
 * Appends the knowledge base path and queries for an InfoFormatterArguments to the given Url and
 * returns it as a string.
 */
package com.elberex.info.deeplinks

import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.RouterFormatterArguments
import com.elberex.core.parser.Url

/**
 * Writes links into the knowledge base, as InfoUrlConverter writes them:
 * "infos/{moduleId}[/categories/{id}[/articles/{id}]]"; a popular category is "categories/{id}?popular=true".
 */
class InfoFormatter : RouterFormatter<InfoFormatterArguments>() {
    override fun formatArguments(data: InfoFormatterArguments, url: Url): String {
        (data.categoryId ?: data.popularCategoryId)?.let { url.addPathSegments("categories", it.toString()) }
        data.articleId?.let { url.addPathSegments("articles", it.toString()) }
        if (data.popularCategoryId != null) url.addQuery("popular", true)
        // isBack asks for the target to open as a single screen.
        if (data.isBack) url.addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        return url.getStringUrl()
    }
}

class InfoFormatterArguments(
    moduleId: Int, val categoryId: Int? = null, val articleId: Int? = null, val popularCategoryId: Int? = null, val isBack: Boolean = false
) : RouterFormatterArguments(moduleId)
