/*
 * Ends a Chaser lunge: it stops the owner if moving and clears lunging so another lunge can start.
 */
package com.tellator.ms.entity.ai;

class ChaserResetTask implements Runnable {
	final Chaser chaser;
	ChaserResetTask(Chaser chaser){
		this.chaser = chaser;
	}
	@Override
	public void run(){
		if(this.chaser.owner.isMoving()){
			this.chaser.owner.stopMoving();
		}
		this.chaser.lunging = false;
	}
}
