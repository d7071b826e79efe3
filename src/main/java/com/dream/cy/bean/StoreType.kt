package com.dream.cy.bean

import java.io.Serializable

class StoreType : Serializable {
    var id = 0
    var pid = 0
    var label: String? = null
    var level = 0
    /**
     * This class and the nested ChildrenBeanX and ChildrenBean are all Serializable, so a
     * StoreType with children can be serialized.
     */
    var children: List<ChildrenBeanX>? = null

    class ChildrenBeanX : Serializable {
        var id = 0
        var pid = 0
        var label: String? = null
        var level = 0
        var data: String? = null
        var url: String? = null
        var children: List<ChildrenBean>? = null
        var isOwen = false

        class ChildrenBean : Serializable {
            var id = 0
            var pid = 0
            var label: String? = null
            var level = 0
            var url: String? = null
            /**
             * ChildrenBean nests its own type, so the tree below ChildrenBeanX can be any depth;
             * walkers must stop on a null or empty list.
             */
            var children: List<ChildrenBean>? = null
        }
    }
}
