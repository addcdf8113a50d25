package ads;

/** A spec handed with profile data; its readers ask nothing of it. */
public final class AdSpec {}
