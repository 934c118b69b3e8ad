package unnamed;

/**
 * One result of an ICE gathering.
 */
public class GatherResult {
}
