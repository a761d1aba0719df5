/*
 * Supplies tenant information from TenantCache and, on a miss, fetches it by a blocking call to
 * the login API's getTenantInfo with "*" and then caches the result. reset() clears the cache so
 * the next lookup goes to the server again.
 */
package com.tallerex.mobile2019.connection;

import com.tallerex.mobile2019.cache2.TenantCache;
import com.tallerex.mobile2019.config.TenantInfo;
import com.tallerex.mobile2019.errors.BaseException;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.oem.api.OemProvider;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;

import rx.Observable;

public class CachedTenantProvider implements OemProvider{
    private static final AppLog log = AppLog.forClass(CachedTenantProvider.class);

	private final ConnectionProvider<LoginApi> serviceProvider;

	private final TenantCache tenantCache;

    public CachedTenantProvider(ConnectionProvider<LoginApi> serviceProvider, TenantCache tenantCache){
		this.serviceProvider = serviceProvider;
		this.tenantCache = tenantCache;
	}

	/**
	 * The oemId argument is only logged; both the cache lookup and the server request ignore it.
	 */
	@Override
	public TenantInfo findByOemId(String oemId) throws BaseException {
		log.debug("Connectivity: getTenant - " + oemId);
		TenantInfo tenant = tenantCache.getTenantData();		
        if (tenant == null){        	
        	try {
        		Observable<TenantInfo> observable = serviceProvider.get().getTenantInfo("*");
                // toBlocking().first() blocks the calling thread until the first emitted item
                // arrives.
                tenant = observable.toBlocking().first();
			} catch (Exception e) {			
				log.errorWithThrowable("Unable to get tenant data: ", e);
			} 
            // This also runs after a failed fetch, when tenant is still null; that null is then
            // both handed to the cache and returned.
            tenantCache.cacheTenantData(tenant);
		}
		log.debug("Connectivity: getTenant => tenant: " + tenant);
		return tenant;
	}

	@Override
	public void reset() {
		tenantCache.clearTenantData();
	}

}
