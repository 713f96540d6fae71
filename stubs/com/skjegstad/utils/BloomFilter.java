package com.skjegstad.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.BitSet;

/**
 * Stand-in for com.skjegstad.utils.BloomFilter (Magnus Skjegstad's Java Bloom filter, not served
 * by a registry): a bit set sized for the expected number of elements at the given
 * false-positive probability, with k bit positions per element taken from an MD5 digest.
 */
public class BloomFilter<E> {
    private final BitSet bits;
    private final int bitSetSize;
    private final int k;

    public BloomFilter(double falsePositiveProbability, int expectedNumberOfElements) {
        double ln2 = Math.log(2);
        k = Math.max(1, (int) Math.ceil(-Math.log(falsePositiveProbability) / ln2));
        bitSetSize = (int) Math.ceil(k / ln2 * expectedNumberOfElements);
        bits = new BitSet(bitSetSize);
    }

    public synchronized void add(E element) {
        for (int h : hashes(element)) {
            bits.set(h);
        }
    }

    public synchronized boolean contains(E element) {
        for (int h : hashes(element)) {
            if (!bits.get(h)) {
                return false;
            }
        }
        return true;
    }

    private int[] hashes(E element) {
        byte[] data = String.valueOf(element).getBytes(StandardCharsets.UTF_8);
        int[] result = new int[k];
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int n = 0;
            for (byte salt = 0; n < k; salt++) {
                md5.update(salt);
                byte[] digest = md5.digest(data);
                for (int i = 0; i + 4 <= digest.length && n < k; i += 4) {
                    int h = ((digest[i] & 0xff) << 24) | ((digest[i + 1] & 0xff) << 16)
                            | ((digest[i + 2] & 0xff) << 8) | (digest[i + 3] & 0xff);
                    result[n++] = Math.abs(h % bitSetSize);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
