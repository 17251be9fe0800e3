package obvatia.bl;

/**
 * The optional modules an installation may hold a licence for (ProxyAppServer.hasModule).
 */
public class ABSModules {

    public static final int MASTERACCOUNTMANAGEMENT = 1;
    public static final int UNIQUEITEMSERVICE = 2;
}
