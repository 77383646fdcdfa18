/*
 * A plain data holder with public fields, no checks and no defaults beyond Java's null and 0.
 */
package DHgm.Su.SwG;

/**
 * The config of one ad slot as the mediation controller hands it to an adapter.
 */
public class QOFk {
    /** The network's ids for the slot, comma-separated, e.g. "accountId,placementId". */
    public String adIdVals;
    public int platId;
}
