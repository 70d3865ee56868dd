/*
 * Derives eight countdown values from one remaining time at construction. Which percentage set is
 * used depends on the shared aram setting, read once in the constructor. Later changes to that
 * setting do not update an existing Cooldown.
 */
package nl.valtavik.vast;

public class Cooldown {
    public int timeRemaining;
    public int timeRemainingInsightOffset;
    public int timeRemainingBootsOffset;
    public int timeRemainingsBootsAndInsightOffset;
    public int timeRemainingSpellBookOffset;
    public int timeRemainingSpellBookBootsOffset;
    public int timeRemainingSpellBookInsightOffset;
    public int timeRemainingSpellbookInsightBootsOffset;

    /**
     * SettingsManager.settings must already be set before construction, since its aram flag is
     * read here.
     */
    public Cooldown(int remainingTime) {
        if (SettingsManager.settings.aram) {
            // Each field is remainingTime minus an integer-truncated percentage of it. Example:
            // 300 gives 300 - 180 = 120 here, and 129 for insight on the next line.
            this.timeRemaining = remainingTime - ((remainingTime * 60) / 100);
            this.timeRemainingInsightOffset = remainingTime - ((remainingTime * 57) / 100);
            this.timeRemainingBootsOffset = remainingTime - ((remainingTime * 50) / 100);
            this.timeRemainingsBootsAndInsightOffset = remainingTime - ((remainingTime * 48) / 100);
            this.timeRemainingSpellBookOffset = remainingTime - ((remainingTime * 45) / 100);
            this.timeRemainingSpellBookBootsOffset = remainingTime - ((remainingTime * 35) / 100);
            this.timeRemainingSpellBookInsightOffset = remainingTime - ((remainingTime * 42) / 100);
            this.timeRemainingSpellbookInsightBootsOffset = remainingTime - ((remainingTime * 32) / 100);
            return;
        }
        // Outside ARAM the base value is always 0, whatever the input. The other fields use larger
        // cuts: 300 gives 300 - 285 = 15 for the insight field.
        this.timeRemaining = 0;
        this.timeRemainingInsightOffset = remainingTime - ((remainingTime * 95) / 100);
        this.timeRemainingBootsOffset = remainingTime - ((remainingTime * 90) / 100);
        this.timeRemainingsBootsAndInsightOffset = remainingTime - ((remainingTime * 85) / 100);
        this.timeRemainingSpellBookOffset = remainingTime - ((remainingTime * 75) / 100);
        this.timeRemainingSpellBookBootsOffset = remainingTime - ((remainingTime * 65) / 100);
        this.timeRemainingSpellBookInsightOffset = remainingTime - ((remainingTime * 70) / 100);
        this.timeRemainingSpellbookInsightBootsOffset = remainingTime - ((remainingTime * 60) / 100);
    }
}
