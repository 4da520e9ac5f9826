/**
 * Places this package's JAXB types and global elements in the service namespace.
 */
@XmlSchema(namespace = "http://webservice.veldazo.com/")
package com.veldazo.webclientservice;

import javax.xml.bind.annotation.XmlSchema;
