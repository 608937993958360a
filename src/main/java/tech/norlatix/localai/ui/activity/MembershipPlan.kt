package tech.norlatix.localai.ui.activity

import app.startup.MembershipPlanFetcher

/** The user's membership plan from the server ("pro", "business", ...), or null when unknown (blocking: call on IO). */
fun fetchMembershipPlan(activity: LaunchActivity): String? =
    MembershipPlanFetcher(activity, null).invoke(null, null) as String?
