/*
 * Because the class is sealed, these six subclasses are the only states, so a when over them needs
 * no else. Each defaults to an empty Progress, which is 0 bytes of an unknown size.
 */
package com.evvinor.download

/**
 * 下载状态，每个状态都带着取得它时的进度
 */
sealed class State(val progress: Progress) {
    class None(progress: Progress = Progress()) : State(progress)
    class Waiting(progress: Progress = Progress()) : State(progress)
    class Downloading(progress: Progress = Progress()) : State(progress)
    class Stopped(progress: Progress = Progress()) : State(progress)
    class Failed(progress: Progress = Progress()) : State(progress)
    class Succeed(progress: Progress = Progress()) : State(progress)
}
