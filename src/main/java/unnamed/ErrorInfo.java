package unnamed;

/**
 * Details that come with a CodedException.
 */
public class ErrorInfo {
}
