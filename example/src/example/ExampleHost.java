package example;

import com.veldazo.lineservice.LineRunService;

import javaweb.PermissionServer;

import org.apache.activemq.broker.BrokerService;

/**
 * Does the host's part: starts an ActiveMQ broker on a loopback port for the lines' MQ config and
 * the permission server stand-in that SystemPropertys.xml points at (user demo, password demo123),
 * starts the lines, and stops them at the end of standard input. Run it in the example folder,
 * where its config files are.
 */
public class ExampleHost {

	public static void main(String[] args) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(System.getProperty("example.broker", "tcp://127.0.0.1:61616"));
		broker.start();
		PermissionServer permissionServer = new PermissionServer(18090);
		permissionServer.addUser("demo", "demo123", "Demo User");
		permissionServer.start();

		LineRunService lineRunService = new LineRunService();
		lineRunService.start();
		System.out.println("lines started; end standard input to stop them");
		while (System.in.read() != -1) {
		}
		lineRunService.stop();
		permissionServer.stop();
		broker.stop();
		System.exit(0);
	}
}
