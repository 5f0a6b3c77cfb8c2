package com.evtaren.thirtydaycardiochallengefree

import com.evtaren.thirtydaycardiochallengefree.model.community.PostReply
import java.util.Comparator

/**
 * Orders replies by likeCount, so the reply with the most likes comes first.
 */
class PostReplyLikeComparator : Comparator<PostReply> {
    // Sorts replies by like count, highest first
    override fun compare(lhs: PostReply, rhs: PostReply): Int {
        // rhs is compared to lhs to reverse the natural order; equal counts return zero. Counts are
        // compared as numbers, so 10 comes before 9.
        return (rhs.likeCount.toIntOrNull() ?: 0).compareTo(lhs.likeCount.toIntOrNull() ?: 0)
    }
}
