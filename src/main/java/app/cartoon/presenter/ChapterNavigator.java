/*
 * Callbacks for moving to the next chapter or the previous one.
 */
package app.cartoon.presenter;

public interface ChapterNavigator {
    void nextChapter();

    void lastChapter();
}
