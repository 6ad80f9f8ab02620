package com.tellator.sandcat.net;

import com.tellator.sandcat.services.GameServices;

import java.util.ArrayList;

class SendLoop extends Thread {

	final ConnectionManager owner;
	final long intervalMs;

	SendLoop(ConnectionManager owner) {
		this.owner = owner;
		float refreshRate = (Float) GameServices.invoke("getRefreshRate");
		intervalMs = (long) (1f / refreshRate * 1000f);
	}

	private void flushQueue(ArrayList queue, boolean tcp) {
		if(queue != null){
			int size;
			while((size = queue.size()) > 0){
				Object nextMsg = queue.get(0);
				// Merge two short strings at the head of the queue into one message
				if(owner.encrypted
						&& nextMsg instanceof String
						&& size > 1
						&& ((String) nextMsg).length() <= owner.maxTokenLength){
					Object firstMsg = nextMsg;
					Object secondMsg = queue.get(1);
					if(secondMsg instanceof String
							&& ((String) secondMsg).length() <= owner.maxTokenLength){
						// merge both strings and remove from queue!
						nextMsg = owner.joinWithDelimiter((String)firstMsg, (String) secondMsg);
						// drop the first entry here; the removal below drops the second
						queue.remove(0);
					}
				}
				if(nextMsg != null) owner.sendRaw(nextMsg.toString(), tcp);
				queue.remove(0);
			}
		}
	}

	@SuppressWarnings("CodeBlock2Expr")
	@Override
	public void run(){
		while(owner.started){
			try{
				flushQueue(owner.priorityQueue, true);
				flushQueue(owner.normalQueue, false);
				Thread.sleep(intervalMs);
			} catch(Exception e){e.printStackTrace();}
		}
	}}
