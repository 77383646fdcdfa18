/*
 * A process-wide singleton created eagerly; appId is a public field that stays null until
 * something sets it.
 */
package DHgm.Su.dl;

/**
 * The ad manager's state: the app id it was started with, if any.
 */
public class WNb {
    private static final WNb instance = new WNb();
    public String appId;

    public static WNb getInstance() {
        return instance;
    }
}
