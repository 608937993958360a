package app.bridge

/** Load state of an H5 page */
enum class PageLoadState {
    LOADING, FINISHED, ERROR
}
