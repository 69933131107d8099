package com.evvinor.download.core

import com.evvinor.download.Progress
import kotlinx.coroutines.CompletableDeferred

/**
 * A progress query sent to a downloader's actor, which completes it with the current progress.
 */
class QueryProgress(val completableDeferred: CompletableDeferred<Progress>)
