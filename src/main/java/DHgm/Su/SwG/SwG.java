package DHgm.Su.SwG;

/**
 * The child config of an AdMob slot, as ReportManager holds it per slot id. The adapters only
 * store it.
 */
public class SwG {
}
