package talnolor

/**
 * What a [TaskRunner] hands to each task it runs.
 */
interface TaskContext
