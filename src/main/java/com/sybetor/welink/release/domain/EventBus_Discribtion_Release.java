/*
 * Carries one description string, fixed at construction and readable through both the public field
 * and its getter.
 */
package com.sybetor.welink.release.domain;

import java.io.Serializable;

public class EventBus_Discribtion_Release implements Serializable{

		public String discribtion;
        public EventBus_Discribtion_Release(String discribtion) {
            this.discribtion = discribtion;
        }
        public String getDiscribtion() {
            return discribtion;
        }
  
}
