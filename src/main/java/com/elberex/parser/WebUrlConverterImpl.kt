/*
 * Turns a web link into an in-app Url. The link first passes through each link mapper in turn. If
 * the mapped link matches the configured web-URL pattern, its first path segment is dropped, and
 * the first module converter that accepts the next segment converts it. When the pattern does not
 * match, no converter accepts the segment, or the converter returns null, the configured web URL
 * is passed through the profile converter instead, or returned as a plain Url if that also yields
 * null.
 */
package com.elberex.parser

import com.elberex.attestation.deeplinks.AttestationUrlConverter
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.WebUrlDeeplink
import com.elberex.core.di.annotations.WebUrlRegExp
import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter
import com.elberex.core.parser.WebUrlConverter
import com.elberex.core.parser.linkmappers.ClearSlugLinkMapper
import com.elberex.core.parser.linkmappers.LinkMapper
import com.elberex.core.parser.linkmappers.MyTeamDoubleIdLinkMapper
import com.elberex.discover.deeplinks.DiscoverUrlConverter
import com.elberex.events.deeplinks.EventsUrlConverter
import com.elberex.gift_store.deeplinks.GiftStoreUrlConverter
import com.elberex.info.deeplinks.InfoUrlConverter
import com.elberex.learn.deeplinks.LearnUrlConverter
import com.elberex.learningprograms.deeplinks.LearningProgramUrlConverter
import com.elberex.message_chat.deeplinks.MessagesUrlConverter
import com.elberex.myteam.deeplinks.MyTeamUrlConverter
import com.elberex.profile.deeplinks.ProfileUrlConverter
import com.elberex.rating.deeplinks.RatingUrlConverter
import com.elberex.results.deeplinks.ResultsUrlConverter
import com.elberex.tasks.deeplinks.TasksUrlConverter

class WebUrlConverterImpl : WebUrlConverter {

    /**
     * Resolved from the application's assembly on first access rather than at construction; the
     * same holds for the pattern below.
     */
    private val webUrl: String
            by lazy {
                BaseApp.getApplication().assembly.getNamedInstance(String::class.java, WebUrlDeeplink::class.java)
            }

    private val webUrlRegExp: Regex
            by lazy {
                BaseApp.getApplication().assembly.getNamedInstance(Regex::class.java, WebUrlRegExp::class.java)
            }

    /**
     * Order matters, because each mapper receives the previous mapper's output.
     */
    private val linkMappers: List<LinkMapper> =
        listOf(MyTeamDoubleIdLinkMapper(), ClearSlugLinkMapper())

    /**
     * Only the first matching converter is used, so list order decides which one wins when several
     * accept the same segment.
     */
    private val deeplinkConverters: List<UrlConverter> = listOf(
        ProfileUrlConverter(),
        LearningProgramUrlConverter(),
        LearnUrlConverter(),
        AttestationUrlConverter(),
        DiscoverUrlConverter(),
        ResultsUrlConverter(),
        RatingUrlConverter(),
        MyTeamUrlConverter(),
        EventsUrlConverter(),
        MessagesUrlConverter(),
        GiftStoreUrlConverter(),
        TasksUrlConverter(),
        InfoUrlConverter()
    )

    override fun convert(deeplink: String, state: ApplicationState): Url {
        val mapped = linkMappers.fold(deeplink) { link: String, mapper: LinkMapper ->
            mapper.map(link)
        }
        if (webUrlRegExp.matches(mapped)) {
            // Drops the leading segment so the module name comes first; for example, segments [a,
            // profile, 5] become [profile, 5].
            val url = Url(mapped).apply { pathSegments.removeAt(0) }
            val converter = deeplinkConverters.firstOrNull {
                // The segment is null when no segments remain, and each converter decides for
                // itself whether to accept that.
                it.forType(url.pathSegments.firstOrNull()) ||
                        it.type == url.pathSegments.firstOrNull()
            }
            // A null conversion is not returned; it falls through to the default below.
            converter?.convertUrlOrDefault(url, state)?.let { return it }
        }
        return ProfileUrlConverter().convertUrlOrDefault(
            Url(webUrl).apply { pathSegments.removeAt(0) },
            state
        )
            ?: Url(webUrl)
    }
}
