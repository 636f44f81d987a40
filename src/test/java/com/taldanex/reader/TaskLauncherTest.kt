package com.taldanex.reader

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class TaskLauncherTest {

    @Test
    fun runsTheTaskInTheGivenScope() {
        val ran = mutableListOf<String>()
        runBlocking {
            // this is runBlocking's scope, so the task runs on the blocked thread.
            TaskLauncher.launchTask(this) { ran += Thread.currentThread().name }
            // Launched, not run in place: the scope runs it once this block suspends or ends.
            assertEquals(0, ran.size)
        }
        // runBlocking returns only after its children finish, so the task has run by now.
        assertEquals(1, ran.size)
    }
}
