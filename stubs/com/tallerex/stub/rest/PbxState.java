// Stand-in for the PBX's data behind its client REST API (ippbx/client/v1.0): users, employees,
// global phonebook, presence, favorites, forwarding, recent calls, groups, files. In memory only;
// every answer of PbxRestServer is read from here and every change request writes here.
package com.tallerex.stub.rest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PbxState {

    /** An employee of the PBX; a user that can sign in is an employee with credentials. */
    public static final class Employee {
        public final int employeeId;
        public final int siteId;
        public String name;
        public String userName;
        public String password;
        public String email = "";
        public String chatUserId;
        public final List<String[]> numbers = new ArrayList<>(); // {number, numberType}
        public final List<Integer> groupIds = new ArrayList<>();
        public int presenceStatus = 1;
        public String statusText = "";
        public boolean forwardingEnabled;
        public long presenceChanged;
        public String imageFileId;
        public String imageModified;
        // Own settings of a user.
        public boolean isAway;
        public boolean doNotDisturb;
        public String awayText = "";
        public int loginDeviceType = 1;
        public final Map<String, Object> forwarding = new LinkedHashMap<>();
        public final List<Map<String, Object>> favorites = new ArrayList<>();
        public final List<Map<String, Object>> calls = new ArrayList<>();
        public String sipRegisterId;
        public List<Integer> presharedKey;

        Employee(int employeeId, int siteId) {
            this.employeeId = employeeId;
            this.siteId = siteId;
            forwarding.put("Unconditional", mode(0, "", 0));
            forwarding.put("Busy", mode(0, "", 0));
            forwarding.put("NoReply", mode(0, "", 15));
            forwarding.put("IsParallelCallsEnabled", false);
            forwarding.put("ParallelNumbers", new ArrayList<String>());
        }

        public String internalNumber() {
            for (String[] number : numbers) {
                if ("1".equals(number[1])) {
                    return number[0];
                }
            }
            return null;
        }

        public List<String> publicNumbers() {
            List<String> result = new ArrayList<>();
            for (String[] number : numbers) {
                if ("0".equals(number[1])) {
                    result.add(number[0]);
                }
            }
            return result;
        }
    }

    static Map<String, Object> mode(int state, String number, int timeout) {
        Map<String, Object> mode = new LinkedHashMap<>();
        mode.put("State", state);
        mode.put("Number", number);
        mode.put("Timeout", timeout);
        return mode;
    }

    /** A global phonebook entry; removed entries keep their reference and removal time. */
    static final class PhonebookEntry {
        final long reference;
        final String name;
        final String dialNumber;
        final int siteId;
        final long changed;
        long removed = -1;

        PhonebookEntry(long reference, String name, String dialNumber, int siteId, long changed) {
            this.reference = reference;
            this.name = name;
            this.dialNumber = dialNumber;
            this.siteId = siteId;
            this.changed = changed;
        }
    }

    final Map<String, Employee> employees = new LinkedHashMap<>();
    final Map<Integer, String> groups = new LinkedHashMap<>();
    final Map<Long, PhonebookEntry> phonebook = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    int versionMajor = 13, versionMinor = 0, versionBuild = 0, versionRevision = 0;
    String tenantName = "Loopback Tenant";
    String tenantDomain = "loopback.local";
    int tenantId = 1;
    boolean federationEnabled = true;
    private long clock;
    private int nextCallId = 1;
    private int nextFavoriteId = 1;

    /** Strictly increasing time in milliseconds, so each change gets its own timestamp. */
    synchronized long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    synchronized Employee employee(int employeeId, int siteId) {
        return employees.get(employeeId + "@" + siteId);
    }

    synchronized Employee employeeById(int employeeId) {
        for (Employee employee : employees.values()) {
            if (employee.employeeId == employeeId) {
                return employee;
            }
        }
        return null;
    }

    synchronized Employee userByName(String userName) {
        for (Employee employee : employees.values()) {
            if (employee.userName != null && employee.userName.equalsIgnoreCase(userName)) {
                return employee;
            }
        }
        return null;
    }

    /** Adds a colleague (no sign-in) with an internal number. */
    public synchronized Employee addEmployee(int employeeId, int siteId, String name, String internalNumber) {
        Employee employee = new Employee(employeeId, siteId);
        employee.name = name;
        if (internalNumber != null) {
            employee.numbers.add(new String[]{internalNumber, "1"});
        }
        employee.presenceChanged = tick();
        employees.put(employeeId + "@" + siteId, employee);
        return employee;
    }

    /** Adds a user who can sign in with the given credentials. */
    public synchronized Employee addUser(int userId, int siteId, String userName, String password, String name,
                                         String internalNumber) {
        Employee user = addEmployee(userId, siteId, name, internalNumber);
        user.userName = userName;
        user.password = password;
        user.email = userName.contains("@") ? userName : userName + "@" + tenantDomain;
        return user;
    }

    /** Removes an employee from the directory, as when it is deleted on the PBX. */
    public synchronized void removeEmployee(Employee employee) {
        employees.remove(employee.employeeId + "@" + employee.siteId);
    }

    public synchronized void addGroup(int groupId, String name, Employee... members) {
        groups.put(groupId, name);
        for (Employee member : members) {
            member.groupIds.add(groupId);
        }
    }

    public synchronized void addPhonebookEntry(long reference, String name, String dialNumber, int siteId) {
        phonebook.put(reference, new PhonebookEntry(reference, name, dialNumber, siteId, tick()));
    }

    public synchronized void removePhonebookEntry(long reference) {
        PhonebookEntry entry = phonebook.get(reference);
        if (entry != null) {
            entry.removed = tick();
        }
    }

    /** Sets a colleague's presence as the PBX would after a login, call or status change. */
    public synchronized void setPresence(Employee employee, int status, String statusText) {
        employee.presenceStatus = status;
        employee.statusText = statusText == null ? "" : statusText;
        employee.presenceChanged = tick();
    }

    /**
     * Records a finished call in a user's call list. direction: 1 incoming, 2 outgoing; state: 0
     * accepted, 1 not accepted, 3 busy.
     */
    public synchronized int recordCall(Employee user, int direction, int state, String peerNumber, String peerName,
                                       long startMillis, long endMillis) {
        int callId = nextCallId++;
        Map<String, Object> call = new LinkedHashMap<>();
        String ownNumber = user.internalNumber();
        call.put("CallId", callId);
        call.put("UserId", user.employeeId);
        call.put("TennantId", tenantId);
        call.put("Direction", direction);
        call.put("State", state);
        call.put("Type", 0);
        call.put("CallingNumber", direction == 1 ? peerNumber : ownNumber);
        call.put("CallingName", direction == 1 ? peerName : user.name);
        call.put("CalledNumber", direction == 1 ? ownNumber : peerNumber);
        call.put("CalledName", direction == 1 ? user.name : peerName);
        call.put("ConnectedNumber", state == 0 ? peerNumber : "");
        call.put("ConnectedName", state == 0 ? peerName : "");
        call.put("StartTime", "/Date(" + startMillis + ")/");
        call.put("EndTime", "/Date(" + endMillis + ")/");
        call.put("ViewedAt", null);
        call.put("ViewedBy", null);
        user.calls.add(call);
        return callId;
    }

    synchronized int nextFavoriteId() {
        return nextFavoriteId++;
    }

    synchronized String storeFile(byte[] bytes) {
        String id = UUID.randomUUID().toString();
        files.put(id, bytes);
        return id;
    }

    public synchronized void setServiceVersion(int major, int minor, int build, int revision) {
        versionMajor = major;
        versionMinor = minor;
        versionBuild = build;
        versionRevision = revision;
    }

    public synchronized Employee user(String userName) {
        return userByName(userName);
    }

    public synchronized String passwordOf(String userName) {
        Employee user = userByName(userName);
        return user == null ? null : user.password;
    }
}
