package com.elberex.gift_store.deeplinks

import com.elberex.core.parser.BaseWebUrlConsts

/**
 * Segments and queries of the gift store module's links: "shop/{moduleId}/{store|orders}/{id}".
 */
object WebUrlConsts : BaseWebUrlConsts() {

    /** What the id of a link names: a product of the store, or an order; each by its segment. */
    enum class Action(val segment: String) {
        STORE("store"),
        ORDERS("orders"),
    }
}
