/*
 * Maps a service version DTO to a Version, callable statically or as an RxJava Func1 whose call
 * simply delegates.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.ServiceVersionDto;
import com.tallerex.mobile2019.config.Version;

import rx.functions.Func1;

public class ServiceVersionEntityDataMapper implements Func1<ServiceVersionDto, Version> {
    public static Version transform(ServiceVersionDto versionEntity) {
        Version version = null;
        if (versionEntity != null) {
            version = new Version();

            // The DTO build number goes into patch and the revision goes into build, so a DTO of
            // major 5, minor 2, build 7, revision 3 yields major 5, minor 2, patch 7, build 3.
            version.setPatch(versionEntity.getBuild());
            version.setMajor(versionEntity.getMajor());
            version.setMinor(versionEntity.getMinor());
            version.setBuild(versionEntity.getRevision());
        }
        return version;
    }

    @Override
    public Version call(ServiceVersionDto serviceVersionDto) {
        return transform(serviceVersionDto);
    }
}
