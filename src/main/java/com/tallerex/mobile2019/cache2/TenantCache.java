/*
 * Stores a single TenantInfo as JSON in SharedPreferences under one fixed key. Jackson reads and
 * writes fields directly rather than through getters. Writing and clearing are synchronized and
 * use commit(). Reading is not synchronized and returns null when nothing usable is stored.
 */
package com.tallerex.mobile2019.cache2;

import android.content.SharedPreferences;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallerex.mobile2019.config.TenantInfo;
import com.tallerex.mobile2019.logging.AppLog;

public class TenantCache {
	
    private static final AppLog log = AppLog.forClass(TenantCache.class);
	private final SharedPreferences prefs;

	public TenantCache(SharedPreferences prefs) {
		this.prefs = prefs;
		
	}

	public synchronized void cacheTenantData(TenantInfo tenantInfo) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				// Field visibility ANY lets Jackson serialize private fields that have no getters;
				// getTenantData sets the same option so the JSON round-trips.
				mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
				String dataJSON = mapper.writeValueAsString(tenantInfo);				
				// commit() writes synchronously, so the value is on disk before this method
				// returns.
				prefs.edit().putString("tenant_data_key", dataJSON).commit();
			} catch (JsonProcessingException e) {
				// A serialization failure is only logged and any previously cached value stays in
				// place.
				log.errorWithThrowable("Connectivity: cacheTenantData: ", e);
			} 
	}

	public synchronized void clearTenantData() {
			prefs.edit().remove("tenant_data_key").commit();		
	}

	public TenantInfo getTenantData() {
		ObjectMapper mapper = new ObjectMapper();		
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		TenantInfo tenant = null;
		try {
			String cache = prefs.getString("tenant_data_key",null);	
			
			log.debug("Connectivity: getTenantData: cacheHit - "+ (cache != null));
			if (cache != null) { 
				tenant = mapper.readValue(cache, TenantInfo.class);	
			}			
		} catch (Exception e) {
			log.errorWithThrowable("Connectivity: cacheTenantData: Exception ", e);
			tenant =null;
		}
		return tenant;
	}

}
