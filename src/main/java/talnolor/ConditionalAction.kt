package talnolor

// Resets the player, then plays the target with the options when the condition holds;
// with rewindFirst the play runs inside a timeline seek that is released afterwards
class ConditionalAction(
    private val condition: () -> Boolean,
    private val rewindFirst: Boolean,
    target: Listener,
    options: Action
) : Function1<Player?, Unit> {
    private val target: Listener
    private val options: Action

    init {
        this.target = target
        this.options = options
    }

    override fun invoke(player: Player?) {
        // The reset always runs, even when the condition is false and nothing is played.
        player!!.reset()
        if (this.condition()) {
            if (this.rewindFirst) {
                val currentInterval =
                    player.position()
                val handle = player.sourceHandle()
                // The token is read before acquiring the lock and is handed back on release.
                val lockValue: Long = handle.token()
                handle.lock().acquire()
                try {
                    handle.timeline.seek(-1f, 1f, currentInterval)
                    PlaybackHelper.play(player, this.target, this.options)
                } finally {
                    ResourceUtils.release(handle, lockValue)
                }
            } else {
                PlaybackHelper.play(player, this.target, this.options)
            }
        }
    }
}
