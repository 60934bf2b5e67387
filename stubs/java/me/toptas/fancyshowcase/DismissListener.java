// Stand-in for me.toptas.fancyshowcase.DismissListener (FancyShowCaseView, not served here): the callbacks
// JournalMarksFragment gives its first-launch tip.
package me.toptas.fancyshowcase;

public interface DismissListener {
    void onDismiss(String id);

    void onSkipped(String id);
}
