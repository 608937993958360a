package app.data

/** Gson model of the stored membership snapshot (SP `membership_snapshot`); the launch only reads it back. */
class MembershipSnapshot
