package brironia.net.dns;

import com.skjegstad.utils.BloomFilter;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import brironia.util.Log;

/**
 * Maps hosts to their resolved IPs and counts, per IP, how many cached hosts list it, so a host's
 * most shared IP can be picked.
 */
public class DNSCache {
	private static boolean ENABLE_SHARE_IP_CONNECTION = true;
	private static int MAX_HOST_RECORD = 1000;
	private static int MAX_KEPT_ITEM = 10;
	// bloomFilter is not reset after MAX_IP_RECORD is reached
	// it's OK it can has false positive result. 
	private static int MAX_IP_RECORD = 10000;

	private static DNSCache sInstance = null;
	/**
	 * Sized for 1000 hosts at a 1% false-positive rate; the clear in updateDNSCache does not reset
	 * it, so it can report hosts whose entries are gone.
	 */
	private BloomFilter<String> mCachedHosts = new BloomFilter<String>(0.01, MAX_HOST_RECORD);
	
	// host: ip1 | ip2 | ip3
	private ConcurrentHashMap<String, ArrayList<String>> 
		mHost2Ip = new ConcurrentHashMap<String, ArrayList<String>>();
	
	// ip : 10
	private ConcurrentHashMap<String, Integer> 
		mIp2HostCount = new ConcurrentHashMap<String, Integer>();
	
	public static synchronized DNSCache getInstance() {
		if (sInstance == null) {
			sInstance = new DNSCache();
		}
		return sInstance;
	}
	
	private DNSCache() {
	}

	/*
	 * Update DNS cache
	 * 
	 * Element replacement is at this level, not at lower ConcurentHashMap 
	 * Replacement only happens when the new address count is >= old one
	 * 
	 * We limit MAX_HOST_RECORD & MAX_IP_RECORD to limit our cache size
	 * 
	 * We only keep MAX_KEPT_ITEM of addresses for one domain
	 */
	public synchronized void updateDNSCache(String hostName, ArrayList<String> ipAddrList) {
		// Empty results are ignored, so an existing entry is never replaced by nothing.
		if (ipAddrList.size() <= 0) {
			return;
		}

		// When either map passes its limit both are dropped together, keeping IP counts consistent
		// with the host lists.
		if (mHost2Ip.size() > MAX_HOST_RECORD || 
			mIp2HostCount.size() > MAX_IP_RECORD) {
			mHost2Ip.clear();
			mIp2HostCount.clear();
		}

		setHostNameCached(hostName);
		ArrayList<String> ads = mHost2Ip.get(hostName);
		// A shorter new list is ignored; an equal or longer one replaces the old after the old
		// IPs' counts are decremented.
		if (ads == null || ads.size() <= ipAddrList.size()) {
			// first remove outdated hostName--->IP, and all associated IP--->hostName
			if (ads != null) {
				Integer count;
				for (int i = 0; i < ads.size(); i++) {
					String ip = ads.get(i);
					count = mIp2HostCount.get(ip);
					if (count != null) {
						mIp2HostCount.put(ip, (count-1));
					}
					else {
						Log.d("DNSCache", "[updateDNSCache]Error:" + hostName + "|" + i + "|" + ip);
					}
				}
				ads.clear();
			}
			
			// second update all associated IP--->hostName
			ArrayList<String> theList = 
				new ArrayList<String>(
						(ipAddrList.size() > MAX_KEPT_ITEM) ? MAX_KEPT_ITEM : ipAddrList.size());
			Integer count;
			// A 12-address answer stores the first 10 and bumps only their counts.
			for (int i = 0; i < ipAddrList.size(); i++) {
				if (i >= MAX_KEPT_ITEM) {
					break;
				}
				theList.add(ipAddrList.get(i));
				count = mIp2HostCount.get(theList.get(i));
				if (count == null) {
					mIp2HostCount.put(theList.get(i), 1);
				}
				else {
					mIp2HostCount.put(theList.get(i), ++count);
				}
			}

			// third update hostName--->ip list
			mHost2Ip.put(hostName, theList);
		}
	}

	/* We return the ip address which is used most
	 * by the cached hosts
	 */
	public synchronized String getBestIp4HostName(String hostName) {
		String ipReturn = "";
		Integer count = 0, topCount = 0;
		if (ENABLE_SHARE_IP_CONNECTION != true) {
			return ipReturn;
		}

		ArrayList<String> ads = mHost2Ip.get(hostName);
		
		if (ads != null) {
			for (int i = 0; i < ads.size(); i++) {
				String ip = ads.get(i);
				count = mIp2HostCount.get(ip);
				if (count != null) {
					Log.d("DNSCache", "[getBestIp4HostName]" + hostName + "|" + i + "|" + ip + "|" + count);
					// Strict comparison, so on ties the earliest IP wins; "" when disabled, host
					// unknown, or no IP has a count.
					if (count > topCount) {
						topCount = count;
						ipReturn = ip; 
					}
				}
				else {
					Log.d("DNSCache", "[getBestIp4HostName]" + hostName + "|" + i + "|" + ip + "|" + 0);
				}

			}
		}
		
		return ipReturn;
	}

	public synchronized ArrayList<String> getIPs(String hostName) {
		return (ENABLE_SHARE_IP_CONNECTION == true) ? mHost2Ip.get(hostName) : null;
	}
	
	public void setHostNameCached(String hostName) {
		mCachedHosts.add(hostName);
	}
	
	public boolean isHostNameCached(String hostName) {
		return mCachedHosts.contains(hostName);
	}
}
