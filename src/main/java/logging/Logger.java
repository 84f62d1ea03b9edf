package logging;

/** The shared tag-and-message logger (log.Logger2) under the name these callers use. */
public class Logger extends log.Logger2 {
}
