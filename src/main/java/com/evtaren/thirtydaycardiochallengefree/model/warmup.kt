/*
 * Warm-up exercise entry whose seven constructor values are all nullable text.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class warmup(
    var WarmUpExerNo: String?,
    var WarmUpExerNm: String?,
    var WarmUpExerTime: String?,
    var WarmUpComplete: String?,
    var WarmUpExerCount: String?,
    var WarmUpExerFullName: String?,
    var WarmUpTotalMins: String?
) {
    /**
     * The constructor never sets this, so it stays null until assigned.
     */
    var exerimgname: String? = null
}
