/*
 * Sends city, hospital, department, position, specialty, certification status, credit number and
 * schedule changes to every listener in one shared set. Each notify method returns at once when
 * the set is empty. Otherwise it calls the matching UserInfoChangeListener method on each listener
 * that ValueUtil reports as non-empty.
 */
package com.lannorix.doctor.manager;

import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.util.ValueUtil;

import java.util.HashSet;
import java.util.Set;

public class UserInfoChangeManager {
    private static UserInfoChangeManager instance = null;
    /**
     * Because this is a HashSet, duplicates collapse by equals and hashCode, and listeners are
     * called in no fixed order.
     */
    private Set<UserInfoChangeListener> listeners = new HashSet<>();

    public static synchronized UserInfoChangeManager getInstance() {
        if (instance == null) {
            instance = new UserInfoChangeManager();
        }
        return instance;
    }

    /**
     * The contains check means re-adding a listener that is already registered leaves the set
     * unchanged.
     */
    public void addListener(UserInfoChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(UserInfoChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Passes both the new city text and its AreaDomain unchanged to each listener's cityChange.
     */
    public void notifyCityChange(String newCity, AreaDomain area) {
        if (ValueUtil.isEmpty(listeners)) {
            return;
        }
        for (UserInfoChangeListener eachChangeListener : listeners) {
            if (ValueUtil.isNotEmpty(eachChangeListener)) {
                eachChangeListener.cityChange(newCity, area);
            }
        }
    }

    /**
     * Every listener receives a reference to the same Hospital object.
     */
    public void notifyHospitalChange(Hospital hospital) {
        if (ValueUtil.isEmpty(listeners)) {
            return;
        }
        for (UserInfoChangeListener eachChangeListener : listeners) {
            if (ValueUtil.isNotEmpty(eachChangeListener)) {
                eachChangeListener.hospitalChange(hospital);
            }
        }
    }

    /**
     * A listener must not add or remove listeners inside departmentChange, because changing the
     * set during this loop throws ConcurrentModificationException.
     */
    public void notifyDepartmentChange(Department department) {
        if (ValueUtil.isEmpty(listeners)) {
            return;
        }
        for (UserInfoChangeListener eachChangeListener : listeners) {
            if (ValueUtil.isNotEmpty(eachChangeListener)) {
                eachChangeListener.departmentChange(department);
            }
        }
    }

    /**
     * Only the listener is checked here, so a null position is passed through to positionChange.
     */
    public void notifyPositionChange(Position position) {
        if (ValueUtil.isEmpty(listeners)) {
            return;
        }
        for (UserInfoChangeListener eachChangeListener : listeners) {
            if (ValueUtil.isNotEmpty(eachChangeListener)) {
                eachChangeListener.positionChange(position);
            }
        }
    }

    /**
     * The specialty is forwarded as given, including null, since only the listener is checked.
     */
    public void notifyProfessionalChange(SpecialtyDomain specialty) {
        if (ValueUtil.isEmpty(listeners)) {
            return;
        }
        for (UserInfoChangeListener eachChangeListener : listeners) {
            if (ValueUtil.isNotEmpty(eachChangeListener)) {
                eachChangeListener.professionalChange(specialty);
            }
        }
    }

    /**
     * The integer status goes to CerfityChangeListener as given; no range is checked here.
     */
    public void notifyCertifyChange(int status) {
        if (ValueUtil.isEmpty(listeners)) {
            return;
        }
        for (UserInfoChangeListener eachChangeListener : listeners) {
            if (ValueUtil.isNotEmpty(eachChangeListener)) {
                eachChangeListener.CerfityChangeListener(status);
            }
        }
    }

    /**
     * The credit number is forwarded as given, including zero and negative values.
     */
    public void notifyCreditNumChange(int creditNum) {
        if (ValueUtil.isEmpty(listeners)) {
            return;
        }
        for (UserInfoChangeListener eachChangeListener : listeners) {
            if (ValueUtil.isNotEmpty(eachChangeListener)) {
                eachChangeListener.CreditNumChangeListener(creditNum);
            }
        }
    }

    /**
     * Sends no value, only the signal to ScheduleChangeListener.
     */
    public void notifyScheduleChange() {
        if (ValueUtil.isEmpty(listeners)) {
            return;
        }
        for (UserInfoChangeListener eachChangeListener : listeners) {
            if (ValueUtil.isNotEmpty(eachChangeListener)) {
                eachChangeListener.ScheduleChangeListener();
            }
        }
    }

}
