/**
 * What a Panel tells its owner: startGame when its animation has run out. GameCanvas calls
 * cancelIntro on a key press.
 */
public interface Lifecycle {
    void startGame();

    void cancelIntro();
}
