/*
 * Computes a linearly growing, capped delay between send attempts and counts the attempts made.
 * retry() takes the current delay and advances the counter only when that delay is non-negative.
 * Once count reaches maxNumberOfTries, every call returns -1 and shouldRetry() is false.
 * stopRetry() jumps the counter to that limit, and setAttempts() moves the limit itself.
 */
package com.valmelia.sdp.sdptuclient;

/**
 * @see RetryStrategy
 *
 */
public class SendRetryStrategyImpl implements RetryStrategy {
	private  int count;
	private  int minDelay;
	private  int maxDelay;
	private  int delayIncreaze;
	private  int maxNumberOfTries;
	public String toString() {
		return "SendRetryStrategyImpl [count=" + count + ", minDelay="
				+ minDelay + ", maxDelay=" + maxDelay + ", delayIncreaze="
				+ delayIncreaze + ", maxNumberOfTries=" + maxNumberOfTries
				+ "]";
	}

	public SendRetryStrategyImpl(int mindelay,int maxdelay, int delayIncrease, int numOfTries){
		
		init(mindelay, maxdelay, delayIncrease, numOfTries);
	}
	
	
		
	private void init(int mindelay,int maxdelay, int delayIncreaze, int maxNumberOfTries){
		minDelay = mindelay;
		maxDelay = maxdelay;
		this.delayIncreaze = delayIncreaze;
		this.maxNumberOfTries=maxNumberOfTries;
	}
	
	
	public int getDelayTimeSec() {
		int delay=-1;
		if (count < maxNumberOfTries){
		  // With minDelay 5, delayIncreaze 10 and maxDelay 30, count 0 gives 5, count 2 gives 25,
		  // and count 3 gives 35, which is capped to 30.
		  delay= minDelay + (count*delayIncreaze);
		  if (delay> maxDelay)
			  delay = maxDelay;
		}  
		return delay;
	}
	public int getCount(){
		return count;
	}
	public boolean shouldRetry() {

		return count < maxNumberOfTries;
	}
	public void stopRetry(){
		count = maxNumberOfTries;
	}
	
	public int retry() {
		int delay = getDelayTimeSec();
		if (delay >= 0){
			count++;
		}
		
		return delay;
	}

	public void setAttempts(int num) {
	   maxNumberOfTries = num;
	}
}
