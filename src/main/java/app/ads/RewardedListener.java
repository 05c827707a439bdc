package app.ads;

/**
 * A RewardedCallback told as two steps: onRewarded when the reward is earned, then onClosed in
 * every case, a failed ad included.
 */
public interface RewardedListener extends RewardedCallback {
    void onRewarded();

    void onClosed(boolean rewarded);

    default void onRewardedResult(boolean rewarded) {
        if (rewarded) {
            onRewarded();
        }
        onClosed(rewarded);
    }

    default void onAdFailed() {
        onClosed(false);
    }
}
