package obvatia.proxy;

import obvatia.bl.applicationaccess.DTODialogInfo;

import java.util.ServiceLoader;

/**
 * The client's access to the application server. getInstance() finds the one server
 * implementation on the class path (a java.util.ServiceLoader provider of this class) and keeps it.
 */
public abstract class ProxyAppServer {

    private static ProxyAppServer instance;

    public static synchronized ProxyAppServer getInstance() {
        if (instance == null) {
            instance = ServiceLoader.load(ProxyAppServer.class).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No application server on the class path"));
        }
        return instance;
    }

    public abstract ApplicationAccessMgr getApplicationAccessMgr(DTODialogInfo dialogInfo);

    public abstract BillingMgr getBillingMgr(DTODialogInfo dialogInfo);

    public abstract ContractMgr getContractMgr(DTODialogInfo dialogInfo);

    public abstract CustomerMgr getCustomerMgr(DTODialogInfo dialogInfo);

    public abstract GarmentMgr getGarmentMgr(DTODialogInfo dialogInfo);

    public abstract IssueWorkOrdersInBatchMgr getIssueWorkOrdersInBatchMgr(DTODialogInfo dialogInfo);

    public abstract OrsMgr getOrsMgr(DTODialogInfo dialogInfo);

    public abstract PWBMgr getPWBMgr(DTODialogInfo dialogInfo);

    public abstract ProductMgr getProductMgr(DTODialogInfo dialogInfo);

    public abstract RevenuePriceBandMgr getRevenuePriceBandMgr(DTODialogInfo dialogInfo);

    public abstract ScanMgr getScanMgr(DTODialogInfo dialogInfo);

    /**
     * The name of the system user with that id.
     */
    public abstract String getSysUserName(long sysUserID);

    /**
     * The system user the client runs as.
     */
    public abstract long getCurrentSysUserID();

    /**
     * Whether the installation holds the licence of that optional module (ABSModules).
     */
    public abstract boolean hasModule(int module);

    public abstract int getIntegerSettingValue(String name);

    public abstract boolean getBooleanSettingValue(String name);

    public abstract String getStringSettingValue(String name);
}
