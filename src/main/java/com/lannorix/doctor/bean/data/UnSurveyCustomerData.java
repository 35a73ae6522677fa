/*
 * Keeps the paging counters and the accumulated list of customers awaiting follow-up in static
 * fields, shared by the whole process. setCurrentPage must run before setUnSurveyCustomerList,
 * since the current page decides whether the incoming list replaces the stored one or extends it.
 * Later pages are filtered by customer id against what is already held. clearData resets the list
 * and both page counters but leaves total as it was.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.UnSurveyCustomer;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

public class UnSurveyCustomerData {
	
	// 待随访的分页计数器
	private static int total = 0;
	/**
	 * Page numbers 0 and 1 both count as a first load.
	 */
	private static int currentPage = 0;
	private static int pageCount = 0;
	
	private static ArrayList<UnSurveyCustomer> unSurveyCustomerList = new ArrayList<>();

	public static ArrayList<UnSurveyCustomer> getUnSurveyCustomerList() {
		return unSurveyCustomerList;
	}

	public static void setUnSurveyCustomerList(ArrayList<UnSurveyCustomer> list) {
		if (currentPage < 2) {
			unSurveyCustomerList = list;
		} else {  //加载更多
			if (ValueUtil.isListEmpty(list)) {
				return;
			}

			// Keeps only the incoming customers whose id is not already stored, comparing each
			// against every stored entry. Example: with stored ids 1 and 2, a page with ids 2 and
			// 3 adds only customer 3. Ids repeated within the new page itself are not compared
			// with each other.
			ArrayList<UnSurveyCustomer> customerList = new ArrayList<>();
			for (UnSurveyCustomer each : list) {
				int id = each.getCustomerId();
				boolean hasdata = false;
				for (UnSurveyCustomer customer : unSurveyCustomerList) {
					int customerId = customer.getCustomerId();
					if (id == customerId) {
						hasdata = true;
					}
				}
				if (!hasdata) {
					customerList.add(each);
				}
			}
			// Appends only when at least one new customer survived the filter.
			if (ValueUtil.isListNotEmpty(customerList)) {
				unSurveyCustomerList.addAll(customerList);
			}
		}
	}

	public static int getTotal() {
		return total;
	}

	public static void setTotal(int total) {
		UnSurveyCustomerData.total = total;
	}

	public static int getCurrentPage() {
		return currentPage;
	}

	public static void setCurrentPage(int currentPage) {
		UnSurveyCustomerData.currentPage = currentPage;
	}

	public static int getPageCount() {
		return pageCount;
	}

	public static void setPageCount(int pageCount) {
		UnSurveyCustomerData.pageCount = pageCount;
	}
	
	public static void clearData() {
		if (ValueUtil.isListNotEmpty(unSurveyCustomerList)) {
			unSurveyCustomerList.clear();
		}
		pageCount = 0;
		currentPage = 0;		
	}
}
