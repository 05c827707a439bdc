package app.ads;

public interface RewardedCallback {
    /** rewarded tells whether the user watched long enough to earn the reward. */
    void onRewardedResult(boolean rewarded);

    void onAdFailed();
}
