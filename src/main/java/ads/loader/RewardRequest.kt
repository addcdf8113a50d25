package ads.loader

/** A reward video show asked for by the game: callback hears whether the reward was earned. */
class RewardRequest(val callback: (Boolean) -> Unit)
