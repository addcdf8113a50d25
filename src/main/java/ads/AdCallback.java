package ads;

/** The callback an ad load answers (InstallerBridge is one). */
public interface AdCallback {}
